package com.telmezo.data.models;

import java.io.Serializable;

/**
 * A single-flag value object; a new instance reports disabled until setEnabled(true) is called.
 */
public class EpidemicSound implements Serializable {

    /**
     * Serial UID.
     */
    static final long serialVersionUID = 1L;

    /**
     * Private attributes.
     */
    private boolean _enabled;

    /**
     * Returns true if Epidemic Sound is enabled.
     *
     * @return true if Epidemic Sound is enabled.
     */
    public boolean isEnabled() {
        return _enabled;
    }

    /**
     * Set the Epidemic Sound enabled flag.
     *
     * @param enabled The enabled flag.
     * @return This object itself.
     */
    public EpidemicSound setEnabled(boolean enabled) {
        _enabled = enabled;
        return this;
    }

    @Override
    public String toString() {
        // The output opens with a brace but closes with a parenthesis.
        return String.format("{ EpidemicSound enabled: %s )", _enabled ? "true" : "false");
    }
}
