/*
 * Holds one row's key, val and type, each mapped to a column by name.
 */
package com.cysato.sharedcodes;

import org.chalup.microorm.annotations.Column;

public class MUserVals {

	@Column("key")
	public String key;

	@Column("val")
	public String val;

	@Column("type")
	public String type;
}
