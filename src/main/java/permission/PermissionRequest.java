/*
 * Turns a runtime permission request into a single Boolean Observable. request first checks each
 * permission with ContextCompat and returns true at once when all are held. Otherwise it finds or
 * adds a retained headless fragment under a fixed tag, hands it a fresh PublishSubject and asks
 * through it. The fragment's result callback emits one value and completes that subject.
 */
package permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions and answers once: true when every one asked is granted. Permissions
 * already granted answer at once; the others are asked through a headless fragment of the activity.
 */
public class PermissionRequest {
    private static final String TAG = "permission.PermissionRequest";
    private final Activity activity;

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        // An empty permissions array keeps granted true and answers true without asking.
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            return Observable.just(true);
        }
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // executePendingTransactions attaches the fragment right away, so the
            // requestPermissions call in ask runs on an added fragment.
            manager.executePendingTransactions();
        }
        // A PublishSubject emits only to observers subscribed when the answer arrives, so the
        // caller subscribes to the returned Observable before the system answers.
        PublishSubject<Boolean> answer = PublishSubject.create();
        fragment.ask(permissions, answer);
        return answer;
    }

    public Observable<Boolean> permissions(String... permissions) {
        return request(permissions);
    }

    /** Headless fragment that receives the system's answer. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private PublishSubject<Boolean> pending;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the fragment keeps pending across a configuration change while the system
            // dialog is open.
            setRetainInstance(true);
        }

        void ask(String[] permissions, PublishSubject<Boolean> answer) {
            // A second ask before the answer arrives replaces pending, so only the latest subject
            // receives the result.
            pending = answer;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            // An empty result, as when the request is interrupted, counts as denied. Otherwise
            // every entry must be PERMISSION_GRANTED.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            PublishSubject<Boolean> answer = pending;
            // Clearing pending before emitting makes any later callback fail the null check above
            // and be ignored.
            pending = null;
            answer.onNext(granted);
            answer.onComplete();
        }
    }
}
