// Stands in for the QQ sign-in SDK (com.tencent.tauth / com.tencent.connect), which is not served: only the
// members the app calls. There is no QQ client here: sign-in and profile requests answer "not installed".
package com.tencent.connect.auth;

public class QQToken {
}
