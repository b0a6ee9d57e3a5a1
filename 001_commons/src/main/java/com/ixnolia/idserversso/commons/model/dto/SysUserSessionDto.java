/*
 * Serializable session object that wraps a user DTO and adds an optional audit-session id and a
 * logged-out flag. The login name, display name, password, plain password and user id are not
 * stored here; each getter reads them from the wrapped user.
 */
package com.ixnolia.idserversso.commons.model.dto;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class SysUserSessionDto implements Serializable {

	private static final long serialVersionUID = -6909813863254821360L;

	private SysUserDto sysUser;

	private Long auditSessionId;

	private boolean loggedout = false;

	/**
	 * Leaves the audit-session id null and the logged-out flag false.
	 */
	public SysUserSessionDto(SysUserDto sysUser) {
		this(sysUser, null);
	}

	/**
	 * Delegates to the two-argument constructor, which leaves the audit-session id null, and then
	 * overrides the logged-out flag.
	 */
	public SysUserSessionDto(SysUserDto sysUser, boolean loggedout) {
		this(sysUser, null);
		this.loggedout = loggedout;
	}

	public SysUserSessionDto(SysUserDto sysUser, Long auditSessionId) {
		this.sysUser = sysUser;
		this.auditSessionId = auditSessionId;
	}

	public SysUserDto getSysUser() {
		return sysUser;
	}

	public void setSysUser(SysUserDto sysUser) {
		this.sysUser = sysUser;
	}

	public Long getAuditSessionId() {
		return auditSessionId;
	}

	public void setAuditSessionId(Long auditSessionId) {
		this.auditSessionId = auditSessionId;
	}

	/**
	 * This and the other user getters below dereference sysUser directly, so each throws
	 * NullPointerException if the session was built or set with a null user.
	 */
	public String getLoginName() {
		return this.sysUser.getLoginName();
	}

	public String getDisplayName() {
		return this.sysUser.getDisplayName();
	}

	public String getPassword() {
		return this.sysUser.getPassword();
	}

	public String getPlainPassword() {
		return this.sysUser.getPlainPassword();
	}

	public Integer getUserId() {
		return this.sysUser.getId();
	}

	public void setLoggedout(boolean loggedout) {
		this.loggedout = loggedout;
	}

	public boolean isLoggedout() {
		return loggedout;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
	}

}
