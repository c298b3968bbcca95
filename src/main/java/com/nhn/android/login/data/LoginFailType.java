package com.nhn.android.login.data;

/**
 * 
 * 로그인 실패시에만 사용되는 타입입니다.
 *
 */
public enum LoginFailType {
    NONE("NONE"),
    CANCEL("CANCEL"),
    INTERNAL("INTERNAL"),
    AUTHFAIL("AUTHFAIL");

    private String value;

    LoginFailType(String value) {
        this.value = value;
    }

    /**
     * 등록된 코드값으로부터 갖고 있는 타입을 만들어 줍니다.
     * 찾지 못하는 경우 NONE 타입이 반환됩니다.
     * 
     * @param text
     *            code value
     * @return 로그인 실패시 타입
     */
    public static LoginFailType fromValue(String text) {
        if (text != null) {
            for (LoginFailType fail : LoginFailType.values()) {
                if (text.equalsIgnoreCase(fail.value)) {
                    return fail;
                }
            }
        }

        return NONE;
    }

    public String getValue() {
        return value;
    }

    /**
     * 로그인 실패시 타입이 인터널이나 잘못된값인 경우입니다.
     * 
     * @return true : none/internal, false : 기타
     */
    public boolean isNoneOrInternal() {
        return NONE.equals(this) || INTERNAL.equals(this);
    }
}
