/*
 * Holds the optional extra holder fields a chip may carry, filled one setter at a time by whatever
 * code parses the data group. Each setter stores exactly what it is given, so a field that is
 * never set stays null, or 0 for tag. The list and array setters keep the caller's own reference
 * rather than a copy.
 */
package com.alrodor.identity.nfc.model;

import java.util.List;

/**
 * Additional holder data from DG11 of the chip.
 */
public class AdditionalPersonDetails {
    private String custodyInformation;
    private String nameOfHolder;
    private String fullDateOfBirth;
    /**
     * Lists hold whatever entries the caller passed. null means the setter was never called; the
     * class does not turn it into an empty list.
     */
    private List<String> otherNames;
    private List<String> otherValidTDNumbers;
    private List<String> permanentAddress;
    private String personalNumber;
    private String personalSummary;
    private List<String> placeOfBirth;
    private String profession;
    /**
     * Raw bytes kept as given. The setter does not copy the array, so a later change to the
     * caller's array shows through here.
     */
    private byte[] proofOfCitizenship;
    /**
     * Defaults to 0 until setTag runs; nothing in this class ties it to tagPresenceList.
     */
    private int tag;
    private List<Integer> tagPresenceList;
    private String telephone;
    private String title;

    public void setCustodyInformation(String custodyInformation) {
        this.custodyInformation = custodyInformation;
    }

    public void setNameOfHolder(String nameOfHolder) {
        this.nameOfHolder = nameOfHolder;
    }

    public void setFullDateOfBirth(String fullDateOfBirth) {
        this.fullDateOfBirth = fullDateOfBirth;
    }

    public void setOtherNames(List<String> otherNames) {
        this.otherNames = otherNames;
    }

    public void setOtherValidTDNumbers(List<String> otherValidTDNumbers) {
        this.otherValidTDNumbers = otherValidTDNumbers;
    }

    public void setPermanentAddress(List<String> permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public void setPersonalNumber(String personalNumber) {
        this.personalNumber = personalNumber;
    }

    public void setPersonalSummary(String personalSummary) {
        this.personalSummary = personalSummary;
    }

    public void setPlaceOfBirth(List<String> placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProofOfCitizenship(byte[] proofOfCitizenship) {
        this.proofOfCitizenship = proofOfCitizenship;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTagPresenceList(List<Integer> tagPresenceList) {
        this.tagPresenceList = tagPresenceList;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
