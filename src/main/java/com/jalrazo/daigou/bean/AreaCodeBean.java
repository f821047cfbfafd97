/*
 * Holds an area code and its name, and is indexed by the spelling of the name's first character.
 */
package com.jalrazo.daigou.bean;

import com.jalrazo.daigou.view.IndexBar.IWord2Spell;
import com.github.promeg.pinyinhelper.Pinyin;

public class AreaCodeBean implements IWord2Spell{
    public String areaCode;
    public String areaCodeName;



    @Override
    public String word2spell() {
        // Reads char 0, so areaCodeName must be non-empty. For example, "albania" gives "A".
        return Pinyin.toPinyin(areaCodeName.toCharArray()[0]).toUpperCase();
    }
}
