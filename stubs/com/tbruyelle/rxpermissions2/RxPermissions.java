/*
 * Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), not served by any registry.
 * requestEach asks the system for the permissions not yet granted and emits one Permission each,
 * after the answer; already granted ones are emitted at once.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The system request is sent as soon as requestEach is called, not when the Observable is
     * subscribed as in RxPermissions. Permissions that are already granted are emitted first,
     * ahead of the asked ones, rather than in the order they were passed.
     */
    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> granted = new ArrayList<>();
        List<String> asked = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED)
                granted.add(new Permission(p, true, false));
            else
                asked.add(p);
        }
        if (asked.isEmpty())
            return Observable.fromIterable(granted);
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        PublishSubject<Permission> answers = PublishSubject.create();
        fragment.answers = answers;
        fragment.requestPermissions(asked.toArray(new String[0]), 42);
        return Observable.fromIterable(granted).concatWith(answers.take(asked.size()));
    }

    public static class RequestFragment extends Fragment {
        PublishSubject<Permission> answers;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                answers.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(permissions[i])));
            }
        }
    }
}
