/*
 * Getter and setter bean holding one snapshot of a player's role. toString prints every field for
 * logging, including when the snapshot is passed to the plugins.
 */
package com.wf.sdk.obj;

/**
 * Role data the game submits; callType 1 means the role level changed.
 */
public class WFUserRoleInfo {
	/**
	 * Defaults to 0 when never set, which is not the level-changed value 1.
	 */
	private int callType;
	private String roleID;
	private String roleName;
	/**
	 * Held as text, so comparing levels means parsing them first: "10" sorts before "9" as a
	 * string.
	 */
	private String roleLevel;
	/**
	 * An int that reads 0 when unset, while serverName reads null.
	 */
	private int serverID;
	private String serverName;

	public int getCallType() {
		return callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	@Override
	public String toString() {
		return "WFUserRoleInfo{callType=" + callType + ", roleID=" + roleID + ", roleName=" + roleName
				+ ", roleLevel=" + roleLevel + ", serverID=" + serverID + ", serverName=" + serverName + "}";
	}
}
