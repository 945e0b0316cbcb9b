// Replacement for UpdateAppUtils' UiConfig (a utility library no registry serves): which look the
// update dialog has; uiType "CUSTOM" with a layout id uses the app's own layout.
package model;

public class UiConfig {

    private String uiType;
    private Integer customLayoutId;

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public Integer getCustomLayoutId() {
        return customLayoutId;
    }

    public void setCustomLayoutId(Integer customLayoutId) {
        this.customLayoutId = customLayoutId;
    }
}
