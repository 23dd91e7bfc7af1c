package com.fenbetec.elementsent.utils;

/**
 * XOR obfuscation used for the stored keys (MemberManager.prepareKey / getKeys).
 */
public class XOREncryption {

    private XOREncryption() {
    }

    /**
     * XORs each char of input with the key's chars in turn, starting again at the key's first char
     * when the key runs out. Applying it twice with the same key gives the input back.
     */
    public static String encryptDecrypt(String input, String key) {
        StringBuilder output = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            output.append((char) (input.charAt(i) ^ key.charAt(i % key.length())));
        }
        return output.toString();
    }
}
