package com.cydaza.ue966;

import com.cydaza.se955.SE955Util;

/**
 * The UE966 decoder speaks the SE955's packet protocol, with the same opcodes and parameters.
 */
public class UE966Util extends SE955Util {
}
