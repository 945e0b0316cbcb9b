// Replacement for UpdateAppUtils' UpdateConfig (a utility library no registry serves): whether the
// update is forced, and the server's version.
package model;

public class UpdateConfig {

    private boolean force;
    private int serverVersionCode;
    private String serverVersionName;

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public int getServerVersionCode() {
        return serverVersionCode;
    }

    public void setServerVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
    }

    public String getServerVersionName() {
        return serverVersionName;
    }

    public void setServerVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
    }
}
