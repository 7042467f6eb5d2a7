package com.evbeza.tools.retrofit;

import static org.junit.Assert.assertEquals;

import com.evbeza.tools.util.EncryptionUtil;

import org.junit.Test;

public class RetrofitRequestTest {

    /**
     * The token header is md5Encode of the timestamp sum, checked by the server as 32 hex digits;
     * an unpadded digest would be refused for about one timestamp in sixteen. The headers
     * themselves pass the server's check in every test that requests.
     */
    @Test
    public void tokenDigestKeepsItsLeadingZeros() throws Exception {
        // The expected digest begins with two zeros, so a digest that loses its leading zeros
        // fails here.
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", EncryptionUtil.md5Encode("363"));
    }
}
