package com.galbedex.sf;

/**
 * 计费设置，由 SfPzManager 从服务器返回的 JSON 解析而来
 */
public class SfPzG {
}
