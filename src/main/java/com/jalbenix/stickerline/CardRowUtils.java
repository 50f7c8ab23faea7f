/*
 * Maps sticker area codes to display names using two parallel string resource arrays, where the
 * title at each index belongs to the code at the same index. Both arrays are loaded once in the
 * constructor, and getAreaNameByValue matches codes case-insensitively by linear scan.
 */
package com.jalbenix.stickerline;

import android.content.Context;

public class CardRowUtils {
    private Context mContext;
    private String[] mCountryCodeArray;
    private String[] mCountryTitleArray;
    public CardRowUtils(Context mContext) {
        this.mContext = mContext;
        this.mCountryTitleArray = mContext.getResources().getStringArray(R.array.country_titles);
        this.mCountryCodeArray = this.mContext.getResources().getStringArray(R.array.country_code);
    }
    /**
     * Returns an empty string for null input, for a code with no match, or for a comma list of
     * seven or more parts. A list like "jp,tw" gives the matched titles joined by commas in input
     * order, skipping codes that match nothing. Parts are not trimmed, so " tw" with a leading
     * space does not match.
     */
    public String getAreaNameByValue(String code)
    {
        String strName = "";
        if(code !=null)
        {
            if(!code.contains(","))
            {
                for(int index = 0; index < mCountryCodeArray.length; index++)
                {
                    if(code.equalsIgnoreCase(mCountryCodeArray[index]) )
                    {
                        strName = mCountryTitleArray[index];
                        break;
                    }
                }
            }
            else
            {
                String[] splitResult = code.split(",");
                if(splitResult.length < 7 )
                {
                    for (int subIndex = 0; subIndex < splitResult.length; subIndex++)
                    {
                        for (int index = 0; index < mCountryCodeArray.length; index++) {
                            if (splitResult[subIndex].equalsIgnoreCase(mCountryCodeArray[index])) {
                                if(strName.length() > 0)
                                {
                                    strName += ",";
                                }
                                strName += mCountryTitleArray[index];
                                break;
                            }
                        }
                    }
                }
            }
        }
        return strName;
    }
}
