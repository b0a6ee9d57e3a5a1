package com.ixnolia.idserversso.commons.model.dto;

/**
 * A system user as SysUserSessionDto reads it. The plain password is held only while a login is
 * checked; password is the stored form.
 */
public class SysUserDto extends AbstractCreationTimeStampedDto {

	private static final long serialVersionUID = 4520869316740377523L;

	private Integer id;

	private String loginName;

	private String displayName;

	private String password;

	private String plainPassword;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPlainPassword() {
		return plainPassword;
	}

	public void setPlainPassword(String plainPassword) {
		this.plainPassword = plainPassword;
	}
}
