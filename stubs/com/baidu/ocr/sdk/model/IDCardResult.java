// Stand-in for the Baidu OCR SDK (Baidu's OCR service; see OCR.java): an ID card recognition answer.
// A field the picture's words result does not hold is null.
package com.baidu.ocr.sdk.model;

public class IDCardResult {

    private final String imageStatus;
    private final Word idNumber;
    private final Word name;
    private final Word gender;
    private final Word signDate;
    private final Word expiryDate;

    public IDCardResult(String imageStatus, Word idNumber, Word name, Word gender, Word signDate, Word expiryDate) {
        this.imageStatus = imageStatus;
        this.idNumber = idNumber;
        this.name = name;
        this.gender = gender;
        this.signDate = signDate;
        this.expiryDate = expiryDate;
    }

    public String getImageStatus() {
        return imageStatus;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getName() {
        return name;
    }

    public Word getGender() {
        return gender;
    }

    public Word getSignDate() {
        return signDate;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }
}
