/*
 * Checks one field value against an array of rules and reports the outcome in one result object.
 * Every rule runs in array order with no early exit, and each failure overwrites the error code
 * and message, so the last failing rule wins. Unknown rule codes are skipped.
 */
package process;

import dto.DtoValidationResult;
import dto.DtoValidationRules;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationProcess {
    public DtoValidationResult validateField(DtoValidationRules[] rules, String fieldValue){
        
        DtoValidationResult result = new DtoValidationResult();        
        // Starts valid, so an empty rule array yields a passing result with no error code.
        result.setIsValid(true);
        
        for(DtoValidationRules _rule : rules){
            switch(_rule.getRuleCode()){
                case "EMAIL": 
                    // Needs at least one character before and after an @: "a@b" matches, "a@" does
                    // not; unlike REG_EX, the value is not trimmed.
                    String regex = "^(.+)@(.+)$";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(fieldValue);
                    if (!matcher.matches()){
                        result.setIsValid(false);
                        result.setErrorCode("0001");
                        result.setErrorMessage(_rule.getErrorMessage());
                    }
                    break;
                case "MAX_LENGTH":                    
                    // The limit is the first extra parameter parsed as an int, so a non-numeric
                    // value throws; with limit 5, "abcdef" (length 6) fails.
                    if ((fieldValue.length() > Integer.parseInt(_rule.getExtraParams()[0]))){
                        result.setIsValid(false);
                        result.setErrorCode("0002");
                        result.setErrorMessage(_rule.getErrorMessage());
                    }
                    break;
                case "MIN_LENGTH":                    
                    if ((fieldValue.length() < Integer.parseInt(_rule.getExtraParams()[0]))){
                        result.setIsValid(false);
                        result.setErrorCode("0003");
                        result.setErrorMessage(_rule.getErrorMessage());
                    }                    
                    break;
                case "REQUIRED":                    
                    // Whitespace-only values count as empty.
                    if (fieldValue.trim().length() == 0){
                        result.setIsValid(false);
                        result.setErrorCode("0004");
                        result.setErrorMessage(_rule.getErrorMessage());
                    }                    
                    break;
                case "REG_EX":
                    // The rule supplies the pattern, and matches() requires it to cover the whole
                    // trimmed value.
                    String regx = _rule.getExtraParams()[0];
                    Pattern pattern1 = Pattern.compile(regx);
                    Matcher matcher1 = pattern1.matcher(fieldValue.trim());
                    if (!matcher1.matches()){
                        result.setIsValid(false);
                        result.setErrorCode("0006");
                        result.setErrorMessage(_rule.getErrorMessage());
                    }
                    break;
                case "ALPHABETS_ONLY":
                    String regexName = "\\p{Upper}(\\p{Lower}+\\s?)";
                    // Needs two or three capitalised words, each an upper-case letter, lower-case
                    // letters and an optional space: "John Smith" passes, "john smith" fails.
                    String patternName = "(" + regexName + "){2,3}";
                    if (!fieldValue.trim().matches(patternName)){
                        result.setIsValid(false);
                        result.setErrorCode("0007");
                        result.setErrorMessage(_rule.getErrorMessage());
                    }
                    break;
            }
        }
        return result;
    }
}
