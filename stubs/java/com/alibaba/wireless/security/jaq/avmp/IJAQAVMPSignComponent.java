// Stand-in for the Alibaba security guard (com.alibaba.wireless.security.jaq.avmp.IJAQAVMPSignComponent):
// the signing component AliFangPa initialises and signs request bodies with.
package com.alibaba.wireless.security.jaq.avmp;

import com.alibaba.wireless.security.jaq.JAQException;

public interface IJAQAVMPSignComponent {
    boolean initialize() throws JAQException;

    byte[] avmpSign(int signType, byte[] input) throws JAQException;
}
