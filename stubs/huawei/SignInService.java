// Stand-in for Huawei Account Kit's sign-in service: answers what it is set to; fails by default, as no account service exists here.
package huawei;

public final class SignInService {
  // The signed-in account as JSON; null makes sign-in fail.
  public String account;

  public String signIn() {
    if (account == null) throw new IllegalStateException("no Huawei account service");
    return account;
  }
}
