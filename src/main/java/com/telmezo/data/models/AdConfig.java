/*
 * Serializable ad settings with two flags: whether ads are enabled and whether the client is in
 * the EU. Setters return this so calls can chain.
 */
package com.telmezo.data.models;

public class AdConfig extends Model<AdConfig> implements java.io.Serializable {
    static final long serialVersionUID = 1L;

    private boolean _enabled;
    private boolean _clientEU;

    public boolean getEnabled() {
        return _enabled;
    }

    public AdConfig setEnabled(boolean enabled) {
        _enabled = enabled;
        return this;
    }

    public boolean isClientEU() {
        return _clientEU;
    }

    public AdConfig setClientEU(boolean clientEU) {
        _clientEU = clientEU;
        return this;
    }

    @Override
    public String toString() {
        return "{ AdConfig enabled: " + _enabled + " client EU: " + _clientEU + " }";
    }
}
