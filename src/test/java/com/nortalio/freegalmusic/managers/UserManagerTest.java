package com.nortalio.freegalmusic.managers;

import static org.junit.Assert.assertEquals;

import com.nortalio.freegalmusic.ServerSession;
import com.nortalio.freegalmusic.ServerSession.Reply;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.LoginRequest;
import com.nortalio.freegalmusic.responses.authentication.LoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void loginWithAWrongPinIsRefused() {
        ServerSession.appToken();
        Reply reply = new Reply();
        UserManager manager = new UserManager(ServerSession.context());
        LoginRequest request = new LoginRequest();
        request.setLibraryId(101);
        request.setIdentifier1("1001");
        request.setIdentifier2("9999");
        manager.login(request, reply);

        ErrorResponse error = reply.await(ErrorResponse.class);
        assertEquals(401, error.getErrorCode());
        assertEquals("The card number or PIN is not correct", error.getErrorMessage());

        request.setIdentifier2("1234");
        manager.login(request, reply);
        reply.await(LoginData.class);
    }
}
