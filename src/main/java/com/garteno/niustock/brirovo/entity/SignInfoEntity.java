/*
 * Pairs a company ID with an account code and gives value equality over both fields.
 */
package com.garteno.niustock.brirovo.entity;

public class SignInfoEntity {
	private int companyId;
	private String cuacctCode;
	
	
	
	public SignInfoEntity(int companyId, String cuacctCode) {
		super();
		this.companyId = companyId;
		this.cuacctCode = cuacctCode;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getCuacctCode() {
		return cuacctCode;
	}

	public void setCuacctCode(String cuacctCode) {
		this.cuacctCode = cuacctCode;
	}

	/**
	 * Two entities are equal only when the company ID and the account code both match, and two
	 * null codes count as matching.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof SignInfoEntity && companyId == ((SignInfoEntity) o).companyId
				&& (cuacctCode == null ? ((SignInfoEntity) o).cuacctCode == null : cuacctCode.equals(((SignInfoEntity) o).cuacctCode));
	}

	/**
	 * Hashing on company ID alone keeps equal objects hashing alike; (5, "A") and (5, "B") share
	 * hash 5 yet are unequal.
	 */
	@Override
	public int hashCode() {
		return companyId;
	}
}
