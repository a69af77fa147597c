/*
 * Tests RsaUtil: a 300-character text must round-trip through the block-split uppercase hex form,
 * and each key generation must yield a new public key.
 */
package com.zaldarix.funtime.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RsaUtilTest {

    /** The key exchange sends a ~216-byte Base64 key: it must survive the 117/128-byte block split. */
    @Test
    public void multiBlockRoundTripThroughUppercaseHex() throws Exception {
        RsaUtil.generateAndStoreKeys();
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < 300; i++) plain.append((char) ('a' + i % 26));
        String hex = RsaUtil.encryptToHex(plain.toString(), RsaUtil.getPublicKey());
        // 300 ASCII bytes at 117 per block make 3 blocks (117 + 117 + 66); each encrypts to 128
        // bytes, which is 256 hex characters, so 768 in all.
        assertEquals(3 * 128 * 2, hex.length());
        assertTrue(hex.matches("[0-9A-F]+"));
        assertEquals(plain.toString(), RsaUtil.decryptFromHex(hex, RsaUtil.getPrivateKey()));
    }

    @Test
    public void eachStartMakesAFreshKeyPair() {
        RsaUtil.generateAndStoreKeys();
        String first = RsaUtil.getPublicKey();
        RsaUtil.generateAndStoreKeys();
        assertNotEquals(first, RsaUtil.getPublicKey());
    }
}
