/*
 * Checks each rule code alone in ValidationProcess.validateField with a value that fails it,
 * asserting both the returned error code and the message. rule() sets the message to the code plus
 * " failed", which lets assertRejected confirm that the message comes from the rule itself. The
 * last checks pass values that satisfy a combined list of rules.
 */
package process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dto.DtoValidationResult;
import dto.DtoValidationRules;

import org.junit.jupiter.api.Test;

class ValidationProcessTest {

    private static DtoValidationRules rule(String code, String... params) {
        DtoValidationRules rule = new DtoValidationRules();
        rule.setRuleCode(code);
        rule.setErrorMessage(code + " failed");
        rule.setExtraParams(params);
        return rule;
    }

    private static void assertRejected(DtoValidationRules rule, String value, String code) {
        DtoValidationResult result = new ValidationProcess().validateField(new DtoValidationRules[]{rule}, value);
        assertFalse(result.isIsValid(), value);
        assertEquals(code, result.getErrorCode());
        assertEquals(rule.getRuleCode() + " failed", result.getErrorMessage());
    }

    @Test
    void eachRuleRejectsWithItsCodeAndMessage() {
        assertRejected(rule("EMAIL"), "anna.example.com", "0001");
        assertRejected(rule("MAX_LENGTH", "5"), "Annabel", "0002");
        assertRejected(rule("MIN_LENGTH", "5"), "Ann", "0003");
        // A value made only of whitespace counts as missing.
        assertRejected(rule("REQUIRED"), "  ", "0004");
        assertRejected(rule("REG_EX", "\\d{4}"), "12a4", "0006");
        // Lowercase words are rejected, while "Anna Smith" passes below.
        assertRejected(rule("ALPHABETS_ONLY"), "anna smith", "0007");

        DtoValidationRules[] all = {rule("REQUIRED"), rule("MIN_LENGTH", "5"), rule("MAX_LENGTH", "20"),
                rule("ALPHABETS_ONLY"), rule("REG_EX", "[A-Za-z ]+")};
        assertTrue(new ValidationProcess().validateField(all, "Anna Smith").isIsValid());
        assertTrue(new ValidationProcess().validateField(new DtoValidationRules[]{rule("EMAIL")}, "anna@example.com").isIsValid());
    }
}
