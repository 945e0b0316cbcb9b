/*
 * Activity-scoped holder that both invite fragments obtain through requireActivity(), so one
 * setPrizeBean call reaches every observer.
 */
package net.fenrito.app.gift.bean;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class PrizeDataBean extends ViewModel {

    private final MutableLiveData<PrizeBean> prizeBean = new MutableLiveData<>();


    public MutableLiveData<PrizeBean> getPrizeBean() {
        return prizeBean;
    }

    public void setPrizeBean(PrizeBean prizeBean) {
        // postValue may be called from any thread; observers get the value later on the main
        // thread, and only the newest of quick successive posts.
        this.prizeBean.postValue(prizeBean);
    }
}
