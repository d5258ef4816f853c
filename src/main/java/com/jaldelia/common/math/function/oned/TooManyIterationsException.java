/*
 * Unchecked exception that passes a message, and optionally a cause, straight to RuntimeException.
 */
package com.jaldelia.common.math.function.oned;

public class TooManyIterationsException extends RuntimeException {
    public TooManyIterationsException(String message) {
        super(message);
    }

    public TooManyIterationsException(String message, Throwable cause) {
        super(message, cause);
    }
}
