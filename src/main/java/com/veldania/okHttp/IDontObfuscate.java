package com.veldania.okHttp;

/**
 * @Description: 标记不混淆标志
 */

public interface IDontObfuscate {
}
