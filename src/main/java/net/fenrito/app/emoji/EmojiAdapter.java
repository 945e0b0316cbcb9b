/*
 * Binds a list of EmojiBean items to item_emoji cells through BaseQuickAdapter, which calls
 * convert once for each item it shows.
 */
package net.fenrito.app.emoji;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.fenrito.app.R;

/**
 * desc : emoji表情  适配器
 */

public class EmojiAdapter extends BaseQuickAdapter<EmojiBean, BaseViewHolder> {

    public EmojiAdapter(List<EmojiBean> data, int column, int page) {
        super(R.layout.item_emoji, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final EmojiBean item) {
        // An item with id 0 is the delete key: it gets the delete icon as its background and no
        // text, while any other id shows its code point as text.
        if (item.getId() == 0){
            helper.setBackgroundRes(R.id.et_emoji,R.mipmap.rc_icon_emoji_delete);
        }else {
            helper.setText(R.id.et_emoji,item.getUnicodeInt());
        }
    }
}
