/*
 * A discovery page that offers sign-up and login, which the paywall pager removes when the user is
 * unsubscribed, or subscribed and registered. onCreateView binds the login text and the sign-up
 * button, then builds the paywall Dagger graph and injects into this fragment. initializeUi styles
 * both views, and the two click handlers, wired by RegisterFragment_ViewBinding, each start an
 * activity.
 */
package com.obtenex.suspension_trainer.ui.screens.paywall.fragment.register;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.base.ObtenexActivity;
import com.obtenex.suspension_trainer.base.ObtenexFragment;
import com.obtenex.suspension_trainer.ui.components.MainButtonView;
import com.obtenex.suspension_trainer.ui.screens.auth.login.LoginActivity;
import com.obtenex.suspension_trainer.ui.screens.auth.signup.SignupActivity;
import com.obtenex.suspension_trainer.ui.screens.paywall.DaggerPaywallComponent;
import com.obtenex.suspension_trainer.ui.screens.paywall.PaywallComponent;
import com.obtenex.suspension_trainer.ui.screens.paywall.PaywallModule;
import com.obtenex.suspension_trainer.ui.screens.paywall.fragment.PaywallFragmentContract;
import com.obtenex.suspension_trainer.ui.screens.paywall.fragment.PaywallFragmentModule;
import com.obtenex.suspension_trainer.ui.screens.paywall.popup.PaywallPopupModule;

public class RegisterFragment extends ObtenexFragment implements PaywallFragmentContract.View {
  @BindView(R.id.register_already_subscribed) TextView mLoginText;
  @BindView(R.id.register_sign_up) MainButtonView mSignUp;

  public RegisterFragment() {
    // required empty constructor for fragments
  }

  /**
   * The arguments bundle is empty but present, so getArguments is non-null.
   */
  public static RegisterFragment newInstance() {
    Bundle args = new Bundle();
    RegisterFragment fragment = new RegisterFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_register, container, false);

    // The views are bound here and bound again after injection; each bind hands its Unbinder to
    // setUnbinder.
    setUnbinder(ButterKnife.bind(this, view));
    PaywallComponent component = DaggerPaywallComponent.builder()
        .workoutAppComponent(WorkoutApplication.getInstance().getWorkoutAppComponent())
        .paywallModule(new PaywallModule(this, (ObtenexActivity) getActivity()))
        .paywallFragmentModule(new PaywallFragmentModule())
        .paywallPopupModule(new PaywallPopupModule())
        .build();
    if (component != null){
      component.inject(this);
      setUnbinder(ButterKnife.bind(this, view));
    }

    return view;
  }

  /**
   * Left empty because this page does not change with the subscription state; the pager adapter
   * adds and removes it instead.
   */
  @Override public void updateFragments(boolean isSubscribed, boolean registered) {
  }

  @Override protected void initializeUi(View view) {
    // OR-ing in the flag underlines the text while keeping its existing paint flags.
    mLoginText.setPaintFlags(mLoginText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    mSignUp.setMessage(getString(R.string.sign_up_caps));
  }

  @OnClick(R.id.register_already_subscribed)
  void showLogin(){
    // A plain start with no result requested, unlike the offer popup's login, which uses
    // startActivityForResult on the host.
    startActivity(new Intent(getContext(), LoginActivity.class));
  }

  @OnClick(R.id.register_sign_up)
  void showSignUp(){
    startActivity(new Intent(getContext(), SignupActivity.class));
  }
}
