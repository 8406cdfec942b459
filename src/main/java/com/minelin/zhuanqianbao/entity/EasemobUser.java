/*
 * Holds a user's easemob name, zhixiang user name, zhixiang nickname and head image as plain
 * strings; equality depends on easemobusername alone.
 */
package com.minelin.zhuanqianbao.entity;

public class EasemobUser {
	private String easemobusername;
	private String zhixiangusername;
	private String zhixiangnickname;
	private String headimage;
	public String getEasemobusername() {
		return easemobusername;
	}
	public void setEasemobusername(String easemobusername) {
		this.easemobusername = easemobusername;
	}
	public String getZhixiangusername() {
		return zhixiangusername;
	}
	public void setZhixiangusername(String zhixiangusername) {
		this.zhixiangusername = zhixiangusername;
	}
	public String getZhixiangnickname() {
		return zhixiangnickname;
	}
	public void setZhixiangnickname(String zhixiangnickname) {
		this.zhixiangnickname = zhixiangnickname;
	}

	public String getHeadimage() {
		return headimage;
	}
	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	@Override
	public boolean equals(Object o) {
		// Two instances are equal when they are the same object, or when both carry the same
		// non-null easemobusername, such as "u1" and "u1" with different nicknames. An instance
		// whose easemobusername is null equals only itself.
		return this == o
				|| (o instanceof EasemobUser && easemobusername != null && easemobusername
				.equals(((EasemobUser) o).getEasemobusername()));
	}
}
