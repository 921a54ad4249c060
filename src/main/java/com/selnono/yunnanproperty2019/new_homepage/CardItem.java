/*
 * Immutable holder for one card's title, text and integer type; CardPagerAdapter reads only the
 * type to choose which content the card shows.
 */
package com.selnono.yunnanproperty2019.new_homepage;

public class CardItem {


    private String mTitleResource;
    private String mTextResource;
    private int type;

    public CardItem(String title,String text,int type) {
        mTitleResource = title;
        mTextResource = text;
        this.type=type;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return mTextResource;
    }

    public String getTitle() {
        return mTitleResource;
    }
}
