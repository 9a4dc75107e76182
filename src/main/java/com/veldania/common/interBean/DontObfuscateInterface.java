package com.veldania.common.interBean;

/**
 * Marker: implementing classes keep their names when the build shrinks the code.
 */
public interface DontObfuscateInterface {
}
