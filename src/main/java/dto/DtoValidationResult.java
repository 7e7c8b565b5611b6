/*
 * Holds the outcome of one validation: a pass flag plus an error code and message, with no Jackson
 * annotations.
 */
package dto;

public class DtoValidationResult {
    /**
     * Primitive, so a new result reads as invalid (false) until setIsValid(true) is called.
     */
    private boolean isValid;
    private String errorCode;
    private String errorMessage;

    public boolean isIsValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
