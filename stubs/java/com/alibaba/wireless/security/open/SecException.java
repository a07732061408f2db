// Stand-in for the Alibaba security guard (com.alibaba.wireless.security.open.SecException).
package com.alibaba.wireless.security.open;

public class SecException extends Exception {
    public SecException(String message) {
        super(message);
    }
}
