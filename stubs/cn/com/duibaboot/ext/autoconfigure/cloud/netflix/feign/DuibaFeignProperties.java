/*
 * Matches a body's content type by prefix; JSON bodies come back as a UTF-8 string, JDK ones as
 * the deserialized object.
 */
package cn.com.duibaboot.ext.autoconfigure.cloud.netflix.feign;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the framework's Feign settings: only the serializations a response body may use.
 */
public class DuibaFeignProperties {

    public enum DuibaFeignSerialization {
        JSON("application/json"),
        JDK("application/x-java-serialized-object");

        private final String contentType;

        DuibaFeignSerialization(String contentType) {
            this.contentType = contentType;
        }

        /**
         * The serialization whose content type the header value starts with, or null.
         */
        public static DuibaFeignSerialization contentTypeOf(String contentType) {
            for (DuibaFeignSerialization serialization : values()) {
                if (contentType != null && contentType.startsWith(serialization.contentType)) {
                    return serialization;
                }
            }
            return null;
        }

        public Object deserialize(byte[] bytes) throws IOException {
            if (this == JSON) {
                return new String(bytes, StandardCharsets.UTF_8);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
                return in.readObject();
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
        }
    }
}
