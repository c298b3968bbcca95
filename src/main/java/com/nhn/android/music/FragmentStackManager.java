/*
 * Manages one container's fragments as a back stack: the visible fragment sits in the container,
 * and every fragment it covered is kept hidden on fragmentStack. startFragment pushes the previous
 * fragment and adds a new one on top, and popFragment removes the visible one and shows the popped
 * one again. removeFragment and popFragmentOfType take fragments out of the middle of the stack.
 * showFragment sets the base fragment, remembered as currentFragment, and restoreMainFragment
 * returns to it after discarding the rest. Each change is committed allowing state loss and
 * executed at once, so the stack and the FragmentManager agree when a method returns.
 */
package com.nhn.android.music;

import android.support.v4.app.AlternateFragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Fragment Stack을 관리한다.
 */
public class FragmentStackManager {

    private static final String TAG = "f";

    /**
     * Holds the hidden fragments below the visible one. Index 0 is the oldest and the top is the
     * most recently covered; changes and scans lock stackLock.
     */
    private final Stack<CommonContentFragment> fragmentStack = new Stack<CommonContentFragment>();
    private final Object stackLock = new Object();

    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * Base fragment, set only by showFragment; restoreMainFragment keeps it and removes everything
     * else.
     */
    private CommonContentFragment currentFragment;

    public FragmentStackManager(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * 설정된 Container의 Fragment를 주어진 Fragment로 교체한다.
     *
     * @param fragment 표시할 프래그먼트
     */
    public void showFragment(CommonContentFragment fragment) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops the fragments now in the container, but fragmentStack is left as it is.
        transaction.replace(containerId, fragment, null);
        // commitAllowingStateLoss does not throw after the activity state was saved, and
        // executePendingTransactions then runs the commit immediately.
        transaction.commitAllowingStateLoss();

        try {
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }

        currentFragment = fragment;
    }

    public CommonContentFragment getContainerFragment() {
        // Looks the fragment up in the manager by container id, not on the stack. The cast expects
        // only CommonContentFragment instances in this container.
        return (CommonContentFragment) fragmentManager.findFragmentById(containerId);
    }

    /**
     * Fragment stack에서 getTitleOverride()가 넘겨준 tag와 일치하는 fragment를 찾아서 리턴한다.
     *
     * @param tag 찾을 태그
     * @return 같은 태그 가진 프래그먼트. 찾을 수 없으면 null
     */
    public CommonContentFragment findFragmentByTag(final String tag) {
        synchronized (stackLock) {
            for (CommonContentFragment fragment : fragmentStack) {
                // Matches getTitleOverride, which startFragment also uses as the transaction tag.
                // Only stacked fragments are searched, never the visible one.
                if (TextUtils.equals(tag, fragment.getTitleOverride())) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Fragment를 시작한다.
     *
     * @param fragment 시작할 프래그먼트
     * @param beforeFragment 스택에 넣고 숨길 이전 프래그먼트
     */
    public void startFragment(CommonContentFragment fragment, CommonContentFragment beforeFragment) {
        CommonContentFragment releasableFragment = null;
        // Once the stack reaches FRAGMENT_MAX_COUNT, one old fragment is dropped before the push.
        // If none qualifies, the push still happens and the stack grows by one.
        if (getStackSize() >= AlternateFragmentActivity.FRAGMENT_MAX_COUNT) {
            releasableFragment = removeReleasableFragment();
        }
        // Pushed before the transaction, so the stack already lists beforeFragment when the new
        // fragment appears.
        pushToStack(beforeFragment);

        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in_default_fragment, 0);
        // Added rather than replaced, so beforeFragment stays in the manager, only hidden, and
        // keeps its state until popFragment shows it again.
        transaction.add(containerId, fragment, fragment.getTitleOverride());
        if (releasableFragment != null) {
            // Removed in the same transaction as the add, so both changes apply together.
            transaction.remove(releasableFragment);
        }

        transaction.hide(beforeFragment);
        transaction.commitAllowingStateLoss();

        try {
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }

        Logger2.warn(TAG, ">> startTagEndFragment:" + fragment.getClass().getSimpleName());
    }

    /**
     * Scans from the bottom (oldest) and takes the first fragment whose isDataRefreshEnabled is
     * true. Example: stack [X off, Y on, Z on] drops Y. Removing through the iterator keeps the
     * scan valid.
     */
    private CommonContentFragment removeReleasableFragment() {
        CommonContentFragment targetFragment;
        final Iterator<CommonContentFragment> it = fragmentStack.iterator();
        while (it.hasNext()) {
            targetFragment = it.next();
            if (targetFragment.isDataRefreshEnabled()) {
                it.remove();
                return targetFragment;
            }
        }
        return null;
    }

    /**
     * Fragment를 종료한다.
     *
     * @return 다시 표시된 프래그먼트. 스택이 비어 있으면 null
     */
    public CommonContentFragment popFragment() {
        if (getStackSize() == 0) {
            return null;
        }

        // The visible fragment leaves, and the top of the stack is shown again in its place.
        CommonContentFragment fromFragment = getContainerFragment();
        CommonContentFragment toFragment = popFromStack();

        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The leaving fragment picks the animation: an up-down fragment slides out to the bottom
        // while the one beneath holds, and any other fades. With animations disabled globally,
        // none is set.
        if (AnimationConfig.animationEnabled) {
            if (fromFragment.getAnimationType() == CommonContentFragment.FragmentAnimationType.ANIMATION_UP_DOWN) {
                transaction.setCustomAnimations(R.anim.activity_hold, R.anim.slide_out_to_bottom);
            } else {
                transaction.setCustomAnimations(R.anim.fade_in_default_fragment, 0);
            }
        }
        transaction.remove(fromFragment);
        transaction.show(toFragment);
        transaction.commitAllowingStateLoss();

        try {
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }

        return toFragment;
    }

    /**
     * Activity 생성직후의 Main화면으로 복귀한다.
     */
    public void restoreMainFragment() {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        CommonContentFragment rootFragment = getContainerFragment();
        // The container's fragment is removed unless it is the base fragment itself.
        if (rootFragment != null && rootFragment != currentFragment) {
            transaction.remove(rootFragment);
        }

        // drainStack has already emptied the stack, so this loop runs over a copy without holding
        // the lock.
        for (CommonContentFragment fragment : drainStack()) {
            if (fragment != currentFragment) {
                transaction.remove(fragment);
            }
        }

        transaction.show(currentFragment);
        transaction.commitAllowingStateLoss();

        // The base fragment is told it is visible again right away, before
        // executePendingTransactions applies the show.
        if (currentFragment != null)
            currentFragment.onHiddenChanged(false);

        try {
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Fragment stack 을 비운다.
     */
    public void clearFragmentStack() {
        synchronized (stackLock) {
            fragmentStack.clear();
        }
    }

    /**
     * 특정 프래그먼트를 스택에서 제거한다. 맨위 프래그먼트의 경우엔 popFragment()와 같은 동작을 한다.
     *
     * @param target 제거할 프래그먼트
     * @return 프래그먼트 제거 성공 여부
     */
    public boolean removeFragment(CommonContentFragment target) {
        // The visible fragment is handled as a pop, so the fragment beneath it is shown, and true
        // is returned.
        if (getContainerFragment() == target) {
            popFragment();
            return true;
        }
        // The fragment is removed from the manager only if it was on the stack; otherwise nothing
        // changes and false is returned.
        final boolean removed = removeFromStack(target);
        if (removed) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(target);
            transaction.commitAllowingStateLoss();
            try {
                fragmentManager.executePendingTransactions();
            } catch (IllegalStateException e) {
                Logger2.error(TAG, Log.getStackTraceString(e));
            }
            return true;
        }
        return false;
    }

    /**
     * 특정 타입의 fragment 하나를 제거한다.
     *
     * @param type 제거할 프래그먼트 클래스
     * @return 제거된 프래그먼트. 없으면 null
     */
    public CommonContentFragment popFragmentOfType(Class<? extends CommonContentFragment> type) {
        CommonContentFragment containerFragment = getContainerFragment();
        // Compares the exact class, so a subclass of type does not match. The visible fragment is
        // checked first, then the stack.
        if (containerFragment != null && containerFragment.getClass() == type) {
            popFragment();
            return containerFragment;
        }
        final CommonContentFragment removed = removeFromStackByType(type);
        if (removed != null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(removed);
            transaction.commitAllowingStateLoss();
            try {
                fragmentManager.executePendingTransactions();
            } catch (IllegalStateException e) {
                Logger2.error(TAG, Log.getStackTraceString(e));
            }
            return removed;
        }
        return null;
    }

    private void pushToStack(CommonContentFragment fragment) {
        synchronized (stackLock) {
            fragmentStack.push(fragment);
        }
        logStackSize();
    }

    private CommonContentFragment popFromStack() {
        synchronized (stackLock) {
            CommonContentFragment fragment = fragmentStack.pop();
            logStackSize();
            return fragment;
        }
    }

    private boolean removeFromStack(CommonContentFragment target) {
        synchronized (stackLock) {
            boolean removed = fragmentStack.remove(target);
            logStackSize();
            return removed;
        }
    }

    private CommonContentFragment removeFromStackByType(Class<? extends CommonContentFragment> type) {
        synchronized (stackLock) {
            for (CommonContentFragment fragment : fragmentStack) {
                if (type.equals(fragment.getClass())) {
                    // The immediate return after removing inside the for-each means the iterator
                    // never advances past the change. Only the oldest match is removed.
                    fragmentStack.remove(fragment);
                    logStackSize();
                    return fragment;
                }
            }
        }
        return null;
    }

    private int getStackSize() {
        return fragmentStack.size();
    }

    private List<CommonContentFragment> drainStack() {
        synchronized (stackLock) {
            // Copies under the lock before clearing, so the caller gets every entry while the
            // stack ends up empty.
            final List<CommonContentFragment> copy = new ArrayList<CommonContentFragment>(fragmentStack);
            fragmentStack.clear();
            logStackSize();
            return copy;
        }
    }

    private void logStackSize() {
        Logger2.debug(TAG, "FragmentStack size : " + fragmentStack.size());
    }
}
