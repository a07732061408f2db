// Stand-in for the Alibaba security guard (com.alibaba.wireless.security.jaq.JAQException).
package com.alibaba.wireless.security.jaq;

public class JAQException extends Exception {
    public JAQException(String message) {
        super(message);
    }

    public JAQException(Throwable cause) {
        super(cause);
    }
}
