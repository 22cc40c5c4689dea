/*
 * Gives the example app its endpoints. login validates the form and stores the name in the
 * session, and hello greets that name. upload stores a multipart file through AssetsUtil, and
 * download sends a stored file back by key. Every answer is built by Control's success or failure.
 */
package com.talvofen.action;

import com.talvofen.auth.Subject;
import com.talvofen.auth.anatation.Cross;
import com.talvofen.core.assets.AssetsMeta;
import com.talvofen.core.assets.AssetsUtil;
import com.talvofen.core.assets.MimeTypes;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.core.data.Form;
import com.talvofen.core.mvc.BaseForm;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpSession;
import javax.validation.constraints.NotBlank;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Example controller: AuthAspect checks the session of every method here but login.
 */
@RestController
public class ExampleController extends Control {

    public static class LoginForm extends BaseForm {
        @NotBlank
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @Cross
    @RequestMapping("/login")
    public Result login(LoginForm login, HttpSession session) {
        Form<LoginForm> form = new Form<>(login);
        if (form.hasErrors()) {
            // failure(form) sends the form's errors JSON with code 400, as the login test expects.
            return failure(form);
        }
        // hello reads this attribute back, so the name is stored under Subject.SUBJECT.
        session.setAttribute(Subject.SUBJECT, login.getName());
        return success();
    }

    @RequestMapping("/hello")
    public Result hello(HttpSession session) {
        return success(ConfigManager.getStr("example.greeting") + " " + session.getAttribute(Subject.SUBJECT));
    }

    @RequestMapping("/upload")
    public Result upload(@RequestParam MultipartFile file, @RequestParam(defaultValue = "assets") String bucket) throws IOException {
        String name = file.getOriginalFilename();
        AssetsMeta meta = new AssetsMeta();
        meta.setContentDisposition(name);
        meta.setBucket(bucket);
        // The content type comes from the lower-cased suffix: Report.PDF gives pdf and then
        // application/pdf, and an unlisted suffix gives text.
        meta.setContentType(MimeTypes.expr(AssetsUtil.suffix(name)));
        // success wraps the returned AssetsResult, which the client reads under data.
        return success(AssetsUtil.store(file.getInputStream(), meta));
    }

    @RequestMapping("/download")
    public Result download(@RequestParam String key) {
        // The key is joined to the directory read from config under AssetsUtil.ASSETS.
        // success(File) sends the file's bytes with an attachment disposition, or a code 500
        // result when the file does not exist.
        return success(new File(ConfigManager.getStr(AssetsUtil.ASSETS, "workspace"), key));
    }
}
