/*
 * Calls each Api method against AppHost's server and checks the raw JSON each call answers with.
 * Every answer, success or error, lands in answers through the one callback, and last() blocks
 * until a new one arrives, so the calls run strictly one after another. The order matters: the
 * address must be unknown at first, registering makes it exist, and login succeeds only with the
 * changed password.
 */
package com.selvonix.compex.constant;

import com.selvonix.compex.AppHost;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private final List<String> answers = new ArrayList<>();
    private final StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Errors are kept as text, so last() also returns on failure and the assertion shows
            // the message instead of waiting on.
            answers.add("error: " + e.getMessage());
        }

        @Override
        public void onResponse(String response, int id) {
            answers.add(response);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Only what the constructor sets up is needed; the instance itself is dropped.
        new AppHost();
    }

    private String last() throws Exception {
        // The size on entry marks the slot of the next answer; last() waits until that slot fills
        // and returns it.
        final int count = answers.size();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() > count;
            }
        });
        return answers.get(count);
    }

    @Test
    public void eachCallReachesTheAccountServer() throws Exception {
        Api.validateEmail("api@compex.test", callback);
        assertEquals("{\"result\": \"no\"}", last());
        Api.register("api@compex.test", "first", "Api", callback);
        assertEquals("{\"result\": \"success\"}", last());
        Api.validateEmail("api@compex.test", callback);
        assertEquals("{\"result\": \"exist\"}", last());
        Api.changePassword("api@compex.test", "second", callback);
        assertEquals("{\"result\": \"success\"}", last());
        // Logging in with the second password proves the change took hold.
        Api.login("api@compex.test", "second", callback);
        assertEquals("{\"msg\": \"success\"}", last());

        File outbox = AppHost.SERVER.getOutbox();
        // The outbox is counted first, since it may already hold mail from earlier runs.
        int mails = outbox.list().length;
        Api.forgetPassword("api@compex.test", callback);
        assertEquals("{\"result\": \"success\"}", last());
        Api.sendEmail("api@compex.test", "Hello", "Body", callback);
        assertEquals("{\"result\": \"success\"}", last());
        assertEquals(mails + 2, outbox.list().length);
        // Mails are numbered in order, so with 3 already there the two new ones are mail-4 and
        // mail-5, and sendEmail's mail is mail-5.txt.
        String mail = new String(Files.readAllBytes(new File(outbox, "mail-" + (mails + 2) + ".txt").toPath()));
        assertTrue(mail, mail.contains("Subject: Hello") && mail.contains("Body"));
    }
}
