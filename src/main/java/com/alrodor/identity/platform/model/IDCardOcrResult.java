/*
 * Plain holder for the recognised fields of one document side; all fields are public Strings so a
 * JSON mapper can fill them by name.
 */
package com.alrodor.identity.platform.model;

/**
 * The recognised fields of one ID card or passport side.
 */
public class IDCardOcrResult {
    /**
     * Stays null until set, and any field absent from the input stays null, so readers must check
     * each one.
     */
    public OcrResult ocrResult;

    public static class OcrResult {
        public String idNumber;
        public String name;
        public String surname;
        public String givenname;
        public String middlename;
        public String sex;
        public String birthDate;
        public String expiryDate;
        public String issueDate;
        public String passportNo;
        public String nationality;
        public String countryCode;
        public String address;
        public String street;
        public String county;
        public String district;
        public String province;
        public String city;
        public String religion;
        public String marriage;
        public String job;
        public String blood;
    }
}
