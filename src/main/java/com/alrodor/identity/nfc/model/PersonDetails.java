/*
 * Carries the holder's identity fields and images from one chip read, each set and read through a
 * plain accessor with no checks or conversion. Text fields stay null until set. Every image is
 * held twice, as a decoded Bitmap and as Base64 text, through separate setters that nothing here
 * keeps in step. A caller may therefore find one form set and the other null, for example when
 * Base64 text was stored but no bitmap could be decoded from it.
 */
package com.alrodor.identity.nfc.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Holder data from the MRZ (DG1) with the face (DG2), fingerprint (DG3), portrait (DG5) and
 * signature (DG7) images.
 */
public class PersonDetails {
    /**
     * Name and surname are separate fields; any join for display is left to the caller.
     */
    private String name;
    private String surname;
    private String personalNumber;
    private String gender;
    /**
     * Dates are kept as the strings given, with no format checked or normalised here, so comparing
     * them as text only works if the caller knows the source's format.
     */
    private String birthDate;
    private String expiryDate;
    private String serialNumber;
    private String nationality;
    private String issuerAuthority;
    /**
     * Bitmap fields hold the caller's instance. Recycling that bitmap elsewhere leaves this field
     * pointing at a recycled bitmap.
     */
    private Bitmap faceImage;
    private String faceImageBase64;
    private Bitmap portraitImage;
    private String portraitImageBase64;
    /**
     * One bitmap per fingerprint image as supplied; the list reference is stored, not copied.
     */
    private List<Bitmap> fingerprints;
    private Bitmap signatureImage;
    private String signatureImageBase64;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getPersonalNumber() {
        return personalNumber;
    }

    public void setPersonalNumber(String personalNumber) {
        this.personalNumber = personalNumber;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getIssuerAuthority() {
        return issuerAuthority;
    }

    public void setIssuerAuthority(String issuerAuthority) {
        this.issuerAuthority = issuerAuthority;
    }

    public Bitmap getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(Bitmap faceImage) {
        this.faceImage = faceImage;
    }

    public void setFaceImageBase64(String faceImageBase64) {
        this.faceImageBase64 = faceImageBase64;
    }

    public Bitmap getPortraitImage() {
        return portraitImage;
    }

    public void setPortraitImage(Bitmap portraitImage) {
        this.portraitImage = portraitImage;
    }

    public void setPortraitImageBase64(String portraitImageBase64) {
        this.portraitImageBase64 = portraitImageBase64;
    }

    public void setFingerprints(List<Bitmap> fingerprints) {
        this.fingerprints = fingerprints;
    }

    public Bitmap getSignatureImage() {
        return signatureImage;
    }

    public void setSignatureImage(Bitmap signatureImage) {
        this.signatureImage = signatureImage;
    }

    public void setSignatureImageBase64(String signatureImageBase64) {
        this.signatureImageBase64 = signatureImageBase64;
    }
}
