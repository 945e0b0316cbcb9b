/*
 * Holds a registration response with a single conducteur_id, kept as a String even though
 * ConducteurBean stores its id as an int.
 */
package net.fenrito.app.login.bean;

import net.fenrito.app.base.BaseResponse;

public class RegisterBean extends BaseResponse {

    private String conducteur_id;

    public String getConducteur_id() {
        return conducteur_id;
    }

    public void setConducteur_id(String conducteur_id) {
        this.conducteur_id = conducteur_id;
    }
}
