/*
 * Wraps the recipient address list bound from the JSON key to; EmailService adds each entry as a
 * TO recipient.
 */
package dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DtoEmailAddress {
    @JsonProperty("to")
    private List<String> to;

    public List<String> getTo() {
        return to;
    }

    public void setTo(List<String> to) {
        this.to = to;
    }
}
