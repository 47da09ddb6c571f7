package com.obtenex.suspension_trainer.ui.screens.paywall.fragment.discovery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.base.ObtenexFragment;
import com.obtenex.suspension_trainer.ui.components.GetPremiumButtonView;

/**
 * First page of the paywall pager: what premium unlocks, and the premium button, which the
 * pager's fragment answers by moving to the subscription page.
 */
public class DiscoveryFragment extends ObtenexFragment {

    public DiscoveryFragment() {
        // required empty constructor for fragments
    }

    public static DiscoveryFragment newInstance() {
        Bundle args = new Bundle();
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery, container, false);
    }

    @Override
    protected void initializeUi(View view) {
        GetPremiumButtonView premiumButton = view.findViewById(R.id.discovery_get_premium);
        // The pager's fragment (PaywallFragment) is this page's parent and listens to the button.
        if (getParentFragment() instanceof GetPremiumButtonView.GetPremiumButtonListener) {
            premiumButton.setListener((GetPremiumButtonView.GetPremiumButtonListener) getParentFragment());
        }
    }
}
