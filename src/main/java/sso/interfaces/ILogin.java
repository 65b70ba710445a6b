package sso.interfaces;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Login contract: three credential checks returning Boolean, plus a method that produces a
 * check-code string from the request and response.
 */
public interface ILogin {
	public Boolean LoginByUserNameAndPassword(String userName,String password); 
	public Boolean LoginByUserNameAndSaltPasswordWithSalt(String userName,String saltPassword,String salt); 
	public Boolean LoginByOPT(String userName,String otpPassword); 
	public String GetCheckCode(HttpServletRequest request, HttpServletResponse response);
}
