package com.veltetro.lava.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SecretKeysTest {

    @Test
    public void unsetLinkPrefixMatchesNoLinkAndSetOneIsLowerCased() {
        System.clearProperty("lava.space_code_url");
        assertFalse("https://example.test/abc1234".toLowerCase().startsWith(SecretKeys.getSpaceCodeUrl()));

        System.setProperty("lava.space_code_url", "HTTPS://Share.Example.Test/");
        try {
            assertTrue("https://share.example.test/abc1234".startsWith(SecretKeys.getSpaceCodeUrl()));
        } finally {
            System.clearProperty("lava.space_code_url");
        }
    }
}
