/*
 * Serializable holder for a record's creation timestamp. Its toString renders the fields
 * reflectively in JSON style, and that includes fields a subclass adds, so a subclass gets the
 * same log format.
 */
package com.ixnolia.idserversso.commons.model.dto;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class AbstractCreationTimeStampedDto implements Serializable {

	private static final long serialVersionUID = -9167282461384252513L;

	private Date sysCreateDate;

	public Date getSysCreateDate() {
		return sysCreateDate;
	}

	public void setSysCreateDate(Date sysCreateDate) {
		this.sysCreateDate = sysCreateDate;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
	}

}
