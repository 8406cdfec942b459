package com.printer;

import android.graphics.Bitmap;

public class RemotePrinter {
	/**
	 * Static, so shared by every instance. A type that open() detects in one instance is used by
	 * the constructors of later instances.
	 */
	private static VAR.PrinterType printerType = VAR.PrinterType.PT_THERMAL;
	private PrinterDriver printer = null;
	private VAR.TransType transType = VAR.TransType.TRANS_WIFI;
	/**
	 * WiFi addresses take the form "host:port". The driver splits on ':' and parses the part after
	 * it as the port, so the port must be present.
	 */
	private String transAddr = "192.168.43.250:9100";

	/*
	 * 构造函数
	 * 
	 * @功能描述 默认使用无线wifi传输方式与打印机建立连接
	 * 
	 * @参数 无
	 * 
	 * @返回值 无
	 */
	public RemotePrinter() {
		// The driver is built here, so every instance method can use printer straight after
		// construction.
		selectPrinter(printerType);
	}

	/*
	 * 构造函数
	 * 
	 * @功能描述 使用指定的传输方式与传输地址与打印机建立连接
	 * 
	 * @参数
	 * 
	 * @param transType 远程打印机打印传输方式(无线wifi、USB或蓝牙)
	 * 
	 * @param transAddr 远程打印机传输地址(wifi的IP+端口或蓝牙的MAC地址)
	 * 
	 * @返回值 无
	 */
	public RemotePrinter(VAR.TransType transType, String transAddr) {
		this.transType = transType;
		this.transAddr = transAddr;
		selectPrinter(printerType);
	}

	/*
	 * 转换图片格式
	 * 
	 * @功能描述 通过RemotePrinter类直接对打印机的图片进行格式转换，不需要实例化打印机
	 * 
	 * @参数
	 * 
	 * @param printType 要转换打印机的类型
	 * 
	 * @param map 要转换的bitmap
	 * 
	 * @return 返回打印机可以打印的图片打印指令
	 */
	public static byte[] ConvertImage(VAR.PrinterType printType, Bitmap map) {
		// A throwaway driver with a fixed WiFi address exists only to reach its conversion. The
		// result is null when the type matches no case.
		PrinterDriver printer = null;
		byte[] b = null;
		switch (printType) {
		case PT_THERMAL:
			printer = new ThermalPrinter(VAR.TransType.TRANS_WIFI,
					"192.168.43.250:9100");
			break;
		case PT_DOT9:
			printer = new Dot9Printer(VAR.TransType.TRANS_WIFI,
					"192.168.43.250:9100");
			break;
		case PT_DOT24:
			printer = new Dot24Printer(VAR.TransType.TRANS_WIFI,
					"192.168.43.250:9100");
			break;
		default:
			break;
		}
		if (printer != null) {
			b = printer.convertBitmap(map);
		}
		return b;
	}

	/*
	 * 转换文本格式
	 * 
	 * @功能描述 通过RemotePrinter类直接对打印机的文本进行编码转换，不需要实例化打印机
	 * 
	 * @参数
	 * 
	 * @param printType 要转换打印机的类型
	 * 
	 * @param text 要转换的文本内容
	 * 
	 * @return 返回打印机可以打印的打印指令
	 */
	public static byte[] ConvertImage(VAR.PrinterType printType, String text) {
		// Same as the bitmap variant, for text.
		PrinterDriver printer = null;
		byte[] b = null;
		switch (printType) {
		case PT_THERMAL:
			printer = new ThermalPrinter(VAR.TransType.TRANS_WIFI,
					"192.168.43.250:9100");
			break;
		case PT_DOT9:
			printer = new Dot9Printer(VAR.TransType.TRANS_WIFI,
					"192.168.43.250:9100");
			break;
		case PT_DOT24:
			printer = new Dot24Printer(VAR.TransType.TRANS_WIFI,
					"192.168.43.250:9100");
			break;
		default:
			break;
		}
		if (printer != null) {
			b = printer.convertText(text);
		}
		return b;
	}

	private PrinterDriver createPrinter(VAR.PrinterType type) {
		PrinterDriver dr = null;
		switch (type) {
		case PT_THERMAL:
			dr = new ThermalPrinter(transType, transAddr);
			break;
		case PT_DOT9:
			dr = new Dot9Printer(transType, transAddr);
			break;
		case PT_DOT24:
			dr = new Dot24Printer(transType, transAddr);
			break;
		default:
			break;
		}
		return dr;
	}

	private void clearPrinter() {
		printer = null;
	}

	/**
	 * A new driver is built only when the current one is of a different class. Returns false for
	 * an unrecognised type or an existing dot-9 driver, and true otherwise.
	 */
	private boolean selectPrinter(VAR.PrinterType printType) {
		boolean bChanged = true;
		printerType = printType;
		switch (printerType) {
		case PT_THERMAL:
			if (!(printer instanceof ThermalPrinter)) {
				clearPrinter();
				printer = new ThermalPrinter(transType, transAddr);
			}
			break;
		case PT_DOT24:
			if (!(printer instanceof Dot24Printer)) {
				clearPrinter();
				printer = new Dot24Printer(transType, transAddr);
			}
			break;
		case PT_DOT9:
			if (!(printer instanceof Dot9Printer)) {
				clearPrinter();
				printer = new Dot9Printer(transType, transAddr);
			}
			break;
		default:
			bChanged = false;
			break;
		}
		return bChanged;
	}

	/*
	 * 设置远程打印机IP地址与端口号
	 */
	public void SettransAddr(String addr) {
		// Only drivers built afterwards use this address. The current driver keeps its transport.
		transAddr = addr;
	}

	/**
	 * 断开与远程打印机的连接（通信、网络传输、蓝牙等）
	 * 
	 * @功能描述 关闭底层的传输口，关闭后不可再调用底层打印指令传输给打印机
	 * 
	 * @参数
	 * 
	 * @return 当底层传输关闭成功时，则返回true，否之为false
	 */
	public boolean close() {
		boolean ready = printer.isReady();
		printer.close();
		return ready;
	}

	/**
	 * 转换图片格式
	 * 
	 * @功能描述 对打印机的图片进行格式转换
	 * 
	 * @参数 map 要转换的bitmap
	 * 
	 * @return 返回打印机可以打印的图片打印指令
	 */
	public byte[] convertImage(Bitmap map) {
		return printer.convertBitmap(map);
	}

	/**
	 * 转换文本格式
	 * 
	 * @功能描述 对打印机的文本进行编码转换
	 * 
	 * @参数 text 要转换的文本内容
	 * 
	 * @return 返回打印机可以打印的打印指令
	 */
	public byte[] convertImage(String text) {
		return printer.convertText(text);
	}

	/**
	 * 析构函数（内部接口）
	 * 
	 * @功能描述 用户不能主动调用，在系统释放垃圾内存时自动执行
	 * 
	 * @参数 无
	 * 
	 * @返回值 无
	 */
	@Override
	protected void finalize() throws Throwable {
		// Only the reference is dropped here. The driver's own finalize clears its transport.
		clearPrinter();
		super.finalize();
	}

	/**
	 * 获取上一次打印错误返回值
	 * 
	 * @功能描述 用户可以主动调用，获取上一次打印操作是否有错误产生（需要用户将得到的错误码进行正误判断）
	 * 
	 * @参数
	 * 
	 */
	public int getLastErrorCode() {
		// The error code is process-wide, not per instance.
		return ErrorCodes.getCode();
	}

	/**
	 * 判断是否与打印机建立了连接
	 * 
	 * @功能描述 判定是否与打印机建立了连接，底层通信或蓝牙等
	 * 
	 * @参数
	 * 
	 * @return 当打印与打印机建立了连接时，返回ture，否则为false
	 */
	public boolean isConnected() {
		return printer.isConnected();
	}

	/**
	 * 连接远程打印机
	 * 
	 * @功能描述 用户可主动调用，让打印机与APP建立连接，底层可使用的是蓝牙、网络、USB等传输方式
	 * 
	 * @参数 无
	 * 
	 * @返回值 当打印机打开成功后，返回true，否则为false，用户调用此接口后，可根据返回值判定是否执行后续的操作
	 */
	public boolean open() {
		boolean result = printer.isOpen();
		// PrinterState.initialized is global. Once it is true, later opens in any instance skip
		// the status query, and a passing isDateValid skips it too.
		if (!PrinterState.initialized) {
			PrinterState.initialized = printer.isDateValid();
		}
		if (result && !PrinterState.initialized) {
			int type = printer.readStatus();
			// The first reply byte is used as an index into VAR.PrinterType.values(), so codes 0
			// to 2 depend on the enum's declaration order.
			if ((type >= 0) && (type <= 2)) {
				PrinterState.initialized = selectPrinter(VAR.PrinterType
						.values()[type]);
			} else {
				// Any other result, including -1 for a failed or mismatched reply, records 65534
				// and leaves initialization unset.
				ErrorCodes.setCode(65534);
			}
		}
		return result;
	}

	/**
	 * 接收打印机发送的数据
	 * 
	 * @功能描述 用户可主动调用，读取底层收到的打印机发送的数据
	 * 
	 * @参数 buffer 存放打印机发送过来的数据（开发者负责开辟内存，底层将他们写入到此buffer中）
	 * 
	 * @return 返回已经接收到的打印机数据字节数
	 */
	public int recvData(byte[] buffer) {
		// The driver's write fills buffer from the transport and returns 0 when there is no
		// transport.
		return printer.write(buffer);
	}

	/**
	 * 发送数据给打印机
	 * 
	 * @功能描述 发送数据
	 * 
	 * @参数
	 * 
	 * @param d 发送到打印机的数据
	 * 
	 * @return 底层成功写入的字节数
	 */
	public int sendData(byte[] d) {
		return printer.sendData(d);
	}

	/**
	 * 写打印机蓝牙设备地址到打印机
	 * 
	 * @功能描述 写打印机蓝牙设备地址到打印机，地址长度不超过10个字节时才发送
	 * 
	 * @参数
	 * 
	 * @param buffer 发送到打印机的蓝牙地址
	 * 
	 * @return 底层成功写入的字节数
	 */
	public int setBtAddrToPrinter(byte[] buffer) {
		// Only up to 10 bytes are sent; longer input returns 0 unsent. The frame adds 10 bytes, so
		// a 6-byte address goes out as 16.
		return printer.sendFrame(buffer);
	}
}
