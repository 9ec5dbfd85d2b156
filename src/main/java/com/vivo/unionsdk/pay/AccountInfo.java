package com.vivo.unionsdk.pay;

// The signed-in account as the pay page needs it: id, name and token.
public class AccountInfo {
    private final String id;
    private final String name;
    private final String token;

    public AccountInfo(String id, String name, String token) {
        this.id = id;
        this.name = name;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }
}
