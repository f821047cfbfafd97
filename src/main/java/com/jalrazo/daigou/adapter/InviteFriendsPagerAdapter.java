/*
 * Provides the two invite pages of a ViewPager and their tab titles, and passes each page its code
 * through fragment arguments. Position 0 gets the agent invitation code; every other position gets
 * the ordinary invitation code.
 */
package com.jalrazo.daigou.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrazo.daigou.fragment.InviteDarenFragment;
import com.jalrazo.daigou.fragment.InviteVipFragment;

/**
 * 邀请好友：邀请达人、邀请会员
 */
public class InviteFriendsPagerAdapter extends FragmentPagerAdapter {

    private String agent_invitation_code;
    private String invitation_code;

    public InviteFriendsPagerAdapter(FragmentManager fm, String agent_invitation_code, String invitation_code) {
        super(fm);
        this.agent_invitation_code = agent_invitation_code;
        this.invitation_code = invitation_code;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call, and the code travels in its arguments Bundle so a
        // recreated fragment can still read it.
        if (position == 0) {
            InviteDarenFragment fragment = new InviteDarenFragment();
            Bundle bundle = new Bundle();
            bundle.putString("agent_invitation_code", agent_invitation_code);
            fragment.setArguments(bundle);
            return fragment;
        } else {
            InviteVipFragment fragment = new InviteVipFragment();
            Bundle bundle = new Bundle();
            bundle.putString("invitation_code", invitation_code);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same mapping as getItem: 0 is the InviteDarenFragment page, and
        // anything else is the InviteVipFragment page.
        return position == 0 ? "邀请达人" : "邀请会员";
    }
}
