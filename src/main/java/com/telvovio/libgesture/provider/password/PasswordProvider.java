package com.telvovio.libgesture.provider.password;

/**
 * 密码提供者
 *
 */
public interface PasswordProvider {
    /**
     * 设置手势密码
     * @param password
     */
    void setPassword(String password);

    /**
     * 清空手势密码
     */
    void removePassword();
}
