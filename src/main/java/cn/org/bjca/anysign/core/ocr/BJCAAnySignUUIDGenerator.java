/*
 * Returns a random UUID as 32 hex characters, with its four hyphens removed.
 */
package cn.org.bjca.anysign.core.ocr;

import java.util.UUID;

/**
 * 交易流水号
 */
public class BJCAAnySignUUIDGenerator {

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
