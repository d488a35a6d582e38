package com.torleren.ferrari.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torleren.ferrari.common.BindingAdaptersKt;
import com.torleren.ferrari.listener.PositionClickListener;
import com.torleren.ferrari.ui.login.LoginViewModel;

/**
 * Binds the login layout to a LoginViewModel: the phone, code and invite code fields both ways,
 * the code step shown while showPasswordPage is true, and the send-code and submit buttons.
 */
public class LoginBinding extends ViewDataBinding implements PositionClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    private final EditText etPhone;
    private final Button btnSendCode;
    private final LinearLayout llCode;
    private final EditText etPassword;
    private final EditText etInviteCode;
    private final Button btnLogin;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private LoginViewModel mViewModel;
    private InverseBindingListener etPhoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back to viewModel.phone
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.getPhone().set(TextViewBindingAdapter.getTextString(etPhone));
            }
        }
    };
    private InverseBindingListener etPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back to viewModel.password
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.getPassword().set(TextViewBindingAdapter.getTextString(etPassword));
            }
        }
    };
    private InverseBindingListener etInviteCodeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back to viewModel.inviteCode
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.getInviteCode().set(TextViewBindingAdapter.getTextString(etInviteCode));
            }
        }
    };
    /**
     * Bits: 0x1 phone, 0x2 password, 0x4 inviteCode, 0x8 phoneValid, 0x10 passwordValid, 0x20
     * showPasswordPage, 0x40 userPhoneRegistered, 0x80 view model replaced, 0x100 full refresh.
     */
    private long mDirtyFlags = -1L;

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 observed fields, matching the registration slots 0 to 6 used in executeBindings.
        super(bindingComponent, root, 7);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.etPhone = (EditText) bindings[1];
        this.etPhone.setTag(null);
        this.btnSendCode = (Button) bindings[2];
        this.btnSendCode.setTag(null);
        this.llCode = (LinearLayout) bindings[3];
        this.llCode.setTag(null);
        this.etPassword = (EditText) bindings[4];
        this.etPassword.setTag(null);
        this.etInviteCode = (EditText) bindings[5];
        this.etInviteCode.setTag(null);
        this.btnLogin = (Button) bindings[6];
        this.btnLogin.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new PositionClickListener(this, 1);
        mCallback2 = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n is the field registered with updateRegistration(n, ...); its dirty bit is 1 << n.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            setViewModel((LoginViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(LoginViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        LoginViewModel viewModel = mViewModel;
        String phone = null;
        String password = null;
        String inviteCode = null;
        boolean phoneValid = false;
        boolean passwordValid = false;
        boolean showPasswordPage = false;
        boolean phoneRegistered = false;

        // Each group mask is its field bit plus 0x80 and 0x100; a missing view model or value
        // counts as null or false.
        if ((dirtyFlags & 0x181L) != 0L) {
            ObservableField<String> viewModelPhone = viewModel != null ? viewModel.getPhone() : null;
            updateRegistration(0, viewModelPhone);
            phone = viewModelPhone != null ? viewModelPhone.get() : null;
        }
        if ((dirtyFlags & 0x182L) != 0L) {
            ObservableField<String> viewModelPassword = viewModel != null ? viewModel.getPassword() : null;
            updateRegistration(1, viewModelPassword);
            password = viewModelPassword != null ? viewModelPassword.get() : null;
        }
        if ((dirtyFlags & 0x184L) != 0L) {
            ObservableField<String> viewModelInviteCode = viewModel != null ? viewModel.getInviteCode() : null;
            updateRegistration(2, viewModelInviteCode);
            inviteCode = viewModelInviteCode != null ? viewModelInviteCode.get() : null;
        }
        if ((dirtyFlags & 0x1a8L) != 0L) {
            ObservableField<Boolean> viewModelPhoneValid = viewModel != null ? viewModel.getPhoneValid() : null;
            updateRegistration(3, viewModelPhoneValid);
            phoneValid = viewModelPhoneValid != null && Boolean.TRUE.equals(viewModelPhoneValid.get());
        }
        if ((dirtyFlags & 0x190L) != 0L) {
            ObservableField<Boolean> viewModelPasswordValid = viewModel != null ? viewModel.getPasswordValid() : null;
            updateRegistration(4, viewModelPasswordValid);
            passwordValid = viewModelPasswordValid != null && Boolean.TRUE.equals(viewModelPasswordValid.get());
        }
        if ((dirtyFlags & 0x1a8L) != 0L) {
            ObservableField<Boolean> viewModelShowPasswordPage = viewModel != null ? viewModel.getShowPasswordPage() : null;
            updateRegistration(5, viewModelShowPasswordPage);
            showPasswordPage = viewModelShowPasswordPage != null && Boolean.TRUE.equals(viewModelShowPasswordPage.get());
        }
        if ((dirtyFlags & 0x1c0L) != 0L) {
            ObservableField<Boolean> viewModelUserPhoneRegistered = viewModel != null ? viewModel.getUserPhoneRegistered() : null;
            updateRegistration(6, viewModelUserPhoneRegistered);
            phoneRegistered = viewModelUserPhoneRegistered != null && Boolean.TRUE.equals(viewModelUserPhoneRegistered.get());
        }

        // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so a
        // value echoed back from an inverse listener does not reset the edit.
        if ((dirtyFlags & 0x181L) != 0L) {
            TextViewBindingAdapter.setText(this.etPhone, phone);
        }
        if ((dirtyFlags & 0x182L) != 0L) {
            TextViewBindingAdapter.setText(this.etPassword, password);
        }
        if ((dirtyFlags & 0x184L) != 0L) {
            TextViewBindingAdapter.setText(this.etInviteCode, inviteCode);
        }
        if ((dirtyFlags & 0x100L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.etPhone, null, null, null, etPhoneandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPassword, null, null, null, etPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etInviteCode, null, null, null, etInviteCodeandroidTextAttrChanged);
            BindingAdaptersKt.setSafeClickListener(this.btnSendCode, mCallback1);
            BindingAdaptersKt.setSafeClickListener(this.btnLogin, mCallback2);
        }
        if ((dirtyFlags & 0x1a8L) != 0L) {
            // The send-code button stays tappable while the code step is not showing, so that verifyPhone
            // can tell an empty or invalid phone; it is dimmed until the phone is valid.
            this.btnSendCode.setEnabled(!showPasswordPage);
            this.btnSendCode.setAlpha(phoneValid ? 1f : 0.5f);
            this.llCode.setVisibility(showPasswordPage ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x190L) != 0L) {
            this.btnLogin.setEnabled(passwordValid);
        }
        if ((dirtyFlags & 0x1c0L) != 0L) {
            // The invite code is asked for only while the phone is not known to be registered.
            this.etInviteCode.setVisibility(phoneRegistered ? View.GONE : View.VISIBLE);
        }
    }

    // callback impls
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // 1 is btnSendCode (mCallback1) and 2 is btnLogin (mCallback2). Clicks are ignored while
        // no view model is set.
        LoginViewModel viewModel = mViewModel;
        if (viewModel != null) {
            if (sourceId == 1) {
                viewModel.verifyPhone();
            } else {
                viewModel.forwardCredentials();
            }
        }
    }
}
